/*
 * Subclasses MagicIndicator without adding behaviour, so it lays out and draws exactly like
 * MagicIndicator.
 */
package com.normerex.baiyun.helper

import android.content.Context
import android.util.AttributeSet

import net.lucode.hackware.magicindicator.MagicIndicator

class LoginTabIndicator(context: Context?, attrs: AttributeSet) : MagicIndicator(context, attrs) {
}
