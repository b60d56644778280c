package com.pelronor.idea.entitys

/**
 * Intellij 的类统一代理成抽象的属性对象，方便管理
 */
open class YhDas
