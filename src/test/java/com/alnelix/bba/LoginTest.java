package com.alnelix.bba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;

import com.alnelix.bba.login.loginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void launcherShowsSignIn() {
        loginActivity activity = Robolectric.buildActivity(loginActivity.class).setup().get();
        Button signIn = activity.findViewById(R.id.btnSignIn);
        assertNotNull(signIn);
        assertEquals("Sign In", signIn.getText().toString());
    }
}
