/*
 * Declares commonVo, a class with no members or behaviour.
 */
package com.normerex.baiyun.entity

class commonVo {
}
