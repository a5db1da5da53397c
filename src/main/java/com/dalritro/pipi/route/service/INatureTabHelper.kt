/*
 * ARouter provider contract that supplies the TabItem list.
 */
package com.dalritro.pipi.route.service

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.TabItem

interface INatureTabHelper : IProvider {
    fun getTabs (): ArrayList<TabItem>
}
