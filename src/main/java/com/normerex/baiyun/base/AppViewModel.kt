package com.normerex.baiyun.base

import androidx.lifecycle.ViewModel

/**
 * App-wide view model, kept in BaseApp's store for the life of the process.
 */
class AppViewModel : ViewModel()
