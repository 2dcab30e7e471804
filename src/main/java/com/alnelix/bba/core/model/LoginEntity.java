package com.alnelix.bba.core.model;

/**
 * The result that LoginResponse carries; nothing reads its fields.
 */
public class LoginEntity {
}
