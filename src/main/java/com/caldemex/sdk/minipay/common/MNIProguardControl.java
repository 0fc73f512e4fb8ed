package com.caldemex.sdk.minipay.common;

/**
 * Class to declare that proguard cannot confuse classes that implement this interface.
 */
public interface MNIProguardControl {
}
