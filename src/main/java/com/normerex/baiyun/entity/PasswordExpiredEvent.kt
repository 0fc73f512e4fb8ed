/*
 * Carries the identity and phone number for resetting an expired password.
 */
package com.normerex.baiyun.entity

data class PasswordExpiredEvent(
    val resetPasswordIdentity: String,
    val resetPhoneNo: String,
    val extended1: String? = null
)
