/*
 * Declares a singleton object that currently holds no members.
 */
package com.pelronor.code.complete.constant

object ElementAttributesConstant
