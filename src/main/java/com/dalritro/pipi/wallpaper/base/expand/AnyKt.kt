/*
 * Shared helpers built around one lazily created Gson that writes null fields and leaves HTML
 * characters unescaped; toJson and fromJson use it, while the JSONObject parsers go through
 * GsonUtils instead. A dimension lookup and a ConstraintLayout Group click helper sit alongside.
 */
@file:JvmName("AnyKt")

package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.StringDecoder

/**
 * Built on first use, so every later call shares one configured instance; serializeNulls makes
 * null properties appear as explicit nulls in the output.
 */
val gson: Gson by lazy {
    GsonBuilder()
        .serializeNulls()
        .disableHtmlEscaping()
        .create()
}

/**获取尺寸资源对应的像素值*/
fun Context.getDimenPixelSize(resId: Int): Int = resources.getDimensionPixelSize(resId)


///////////////////////////////////////////////////////////////////////////
//// View扩展
///////////////////////////////////////////////////////////////////////////
fun Group.setGroupClickListener(listener: View.OnClickListener) =
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener(listener)
    }


///////////////////////////////////////////////////////////////////////////
//// JSON扩展
///////////////////////////////////////////////////////////////////////////
/** 转 JSON STR*/
fun toJson(any: Any): String = gson.toJson(any)

/** 转 T */
inline fun <reified T> fromJson(json: String): T =
    gson.fromJson(json, object : TypeToken<T>() {}.type)


/**
 * Reads one field of this object as a string and parses it as a list; the list type comes from
 * T::class.java, so any generic arguments of T itself are lost.
 */
inline fun <reified T> JSONObject.parseList(): ArrayList<T> =
    GsonUtils.fromJson(
        optString(StringDecoder.decode("")),
        GsonUtils.getListType(T::class.java)
    )

/**
 * Same field lookup as parseList, but parsed into a single T from its raw class.
 */
inline fun <reified T> JSONObject.parseObject(): T =
    GsonUtils.fromJson(
        optString(StringDecoder.decode("")),
        T::class.java
    )
