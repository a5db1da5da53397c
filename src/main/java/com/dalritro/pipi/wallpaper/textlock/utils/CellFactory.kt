/*
 * Keeps the nine editable labels of the lock grid and lays out the nine cells. The list is read
 * lazily from SPUtils as JSON on first access. setTextAt edits it in place and writes the whole
 * list back. createCells reads it when giving each cell its position and label.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import unnamed.LockCell
import unnamed.StringDecoder

object CellFactory {
    private val textListKey = StringDecoder.decode("")
    /**
     * Loaded once per process, so changes must go through setTextAt to keep memory and storage in
     * step.
     */
    val textList: MutableList<String> by lazy {
        readTextList()
    }
    
    /**
     * Out-of-range indices give an empty label instead of throwing, for example when a stored list
     * has fewer than nine entries.
     */
    private fun getTextAt(num: Int): String {
        return if (num < textList.size) {
            textList[num]
        } else {
            ""
        }
    }
    
    /**
     * Indices at or beyond the list size are ignored and nothing is saved.
     */
    fun setTextAt(num: Int, text: String) {
        if (num < textList.size) {
            textList[num] = text
            saveTexts()
        }
    }
    
    private fun saveTexts() {
        val json = GsonUtils.toJson(textList)
        SPUtils.getInstance().put(textListKey, json)
    }
    
    /**
     * An empty stored value and a parse failure both fall back to a fresh nine-entry default list.
     */
    private fun readTextList(): MutableList<String> {
        val json = SPUtils.getInstance().getString(textListKey)
        return try {
            if (TextUtils.isEmpty(json)) {
                mutableListOf(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                )
            } else {
                GsonUtils.fromJson<MutableList<String>>(
                    json,
                    GsonUtils.getListType(String::class.java)
                )
            }
        } catch (e: Exception) {
            mutableListOf(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
            )
        }
    }
    
    fun createCells(
        width: Int,
        height: Int,
        paddingLeft: Int,
        paddingRight: Int,
        paddingTop: Int,
        paddingBottom: Int
    ): List<LockCell> {
        val list: MutableList<LockCell> = ArrayList()
        // 九宫格：可用区域按8等分，格子中心位于第1、4、7份处
        val rowWidth = (width - paddingLeft - paddingRight) / 8f
        val rowHeight = (height - paddingTop - paddingBottom) / 8f
        
        for (i in 0..8) {
            // Cells are numbered row by row, so index 5 is row 1, column 2.
            val row = i / 3
            val col = i % 3
            val cell = LockCell(
                i,
                col,
                row,
                paddingLeft + rowWidth * (3 * col + 1),
                paddingTop + rowHeight * (3 * row + 1),
                rowWidth,
                false,
                getTextAt(i)
            )
            list.add(cell)
        }
        return list
    }
}
