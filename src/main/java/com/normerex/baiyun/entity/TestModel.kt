package com.normerex.baiyun.entity

/**
 * Element type of HomeFragment.homeOrderList; no field of it is read.
 */
class TestModel
