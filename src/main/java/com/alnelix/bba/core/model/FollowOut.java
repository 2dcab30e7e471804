package com.alnelix.bba.core.model;

/**
 * The result that FollowUpSaveResponse carries; nothing reads its fields.
 */
public class FollowOut {
}
