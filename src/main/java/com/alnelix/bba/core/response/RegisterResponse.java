/*
 * Adds no fields, so a register reply carries only what APIResponse defines.
 */
package com.alnelix.bba.core.response;

import com.alnelix.bba.core.APIResponse;

public class RegisterResponse extends APIResponse {
}
