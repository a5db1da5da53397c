/*
 * Defines a closed set of edit settings, where each nested data class wraps the value or values
 * for one kind of setting: a color, a number, a flag, a text, a photo list or a bean. Code that
 * handles an EditConfig can branch with an exhaustive when over these subclasses. Each subclass
 * replaces the generated toString with one built from decoded fragments and its field values. The
 * companion object maps Class objects to descriptive strings and hands out that one map through
 * two accessors.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean

import java.util.ArrayList

import unnamed.StringDecoder

/**
 * Because the class is sealed, every subclass is known at compile time, so a when over an
 * EditConfig needs no else branch once all of them are covered.
 */
sealed class EditConfig {

    @Keep
    data class TextColor(val textColor :ColorBean) : EditConfig() {
        /**
         * Overrides the data-class toString: it joins a decoded fragment, the field value and a
         * closing parenthesis. The subclasses below follow the same pattern.
         */
        override fun toString(): String {
            return "${StringDecoder.decode("")}$textColor)"
        }
    }

    @Keep
    data class BackgroundColor(val backgroundColor :BackgroundColorChoose) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$backgroundColor)"
        }
    }

    /**
     * Because alpha is a var, it can change in place after construction. Changing it while the
     * object sits in a hashed collection changes its hashCode under that collection.
     */
    @Keep
    data class Alpha(var alpha: Int) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$alpha)"
        }
    }

    @Keep
    data class StudentGender(val gender :Int) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$gender)"
        }
    }

    @Keep
    data class TimeFormat(val is24HourFormat:Boolean) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$is24HourFormat)"
        }
    }

    /**
     * fileUrl has a default, so PhotoSelect() can be built with no arguments.
     */
    @Keep
    data class  PhotoSelect(val fileUrl:String = "")  : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$fileUrl)"
        }
    }

    /**
     * quickBean is nullable. When it is null, the string template in toString prints the text
     * null.
     */
    @Keep
    data class  AppSelect(var quickBean:QuickStartAppBean ?)  : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$quickBean)"
        }
    }


    @Keep
    data class IconColumnNum(var iconColumnNumBean:IconColumnNumBean)  : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$iconColumnNumBean)"
        }
    }

    /**
     * Defaults are corner 7, min 0 and max 20. The constructor stores the values as given and
     * checks nothing, so IconCorner(25) keeps 25 even though it is above max.
     */
    @Keep
    data class IconCorner(var corner:Int = 7, var min:Int = 0, var max:Int = 20)  : EditConfig() {
        override fun toString(): String {
            // Joins corner, min and max with decoded separators. With the defaults, it embeds 7, 0
            // and 20 in that order.
            return "${StringDecoder.decode("")}$corner${StringDecoder.decode("")}$min${StringDecoder.decode("")}$max)"
        }
    }

    /**
     * The default arrayListOf() runs on each construction, so instances never share a list. The
     * reference is a val, but the list can still be changed, and adding a photo changes equals and
     * hashCode.
     */
    @Keep
    data class MultiPhotoSelect (val photos:ArrayList<MultiPhotoListBean> = arrayListOf()) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$photos)"
        }
    }

    @Keep
    data class PicturePollingInterval (var interval: Long) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$interval)"
        }
    }

    @Keep
    data class PictureBorder (var borderBean :PictureBorderBean ) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$borderBean)"
        }
    }

    /**
     * Both the name and the resource id can be reassigned, and equality compares both.
     */
    @Keep
    data class SpecialEffects (var effectName:String ,var resId:Int ) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$effectName${StringDecoder.decode("")}$resId)"
        }
    }

    /**
     * title and maximum are fixed at construction, while only text can be reassigned.
     */
    @Keep
    data class   CustomText(val title:String,var text:String,val maximum:Int) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$title${StringDecoder.decode("")}$text${StringDecoder.decode("")}$maximum)"
        }
    }

    @Keep
    data class  WoodenFishSound(var soundName:String )  : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$soundName)"
        }
    }

    @Keep
    data class  WoodenFishTappingMethod(var auto:Boolean )  : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$auto)"
        }
    }

    /**
     * cycleTime is an Int and time is a Long, and both take part in equals and toString.
     */
    @Keep
    data class  MemorialDaySetting(var cycleTime:Int ,  var time:Long )  : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$cycleTime${StringDecoder.decode("")}$time)"
        }
    }

    /**
     * Groups four values, and toString emits them in constructor order: voice, avatar,
     * componentText, messageText.
     */
    @Keep
    data class  DesktopAudioSetting(var voice:DesktopAudioBean, var avatar:DesktopAudioAvatarBean, var componentText:String,  var messageText:String )  :
        EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$voice${StringDecoder.decode("")}$avatar${StringDecoder.decode("")}$componentText${StringDecoder.decode("")}$messageText)"
        }
    }

    @Keep
    data class  CustomAvatar(val title:String , val customAvatarBean:CustomAvatarBean )  : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$title${StringDecoder.decode("")}$customAvatarBean)"
        }
    }

    @Keep
    data class AirConditioner(val control: Boolean, var effect: Boolean) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$control${StringDecoder.decode("")}$effect)"
        }
    }

    /**
     * When dailyNum is not given, it is 1.
     */
    @Keep
    data class  CustomAreaWeather(var locationBean:LocationBean ,val dailyNum:Int = 1) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$locationBean${StringDecoder.decode("")}$dailyNum)"
        }
    }



    /**
     * The map built below is created once, when the companion object first loads. mapOf keeps
     * insertion order, so iteration follows the listed order. A lookup by a Class that has no
     * entry returns null from get.
     */
    companion object {

        // Display description for each editable config type
        private val descMapping: Map<Class<out Any>, String> = mapOf(
            TextColor::class.java to StringDecoder.decode(""),
            BackgroundColor::class.java to StringDecoder.decode(""),
            Alpha::class.java to StringDecoder.decode(""),
            StudentGender::class.java to StringDecoder.decode(""),

            TimeFormat::class.java to StringDecoder.decode(""),
            AppSelect::class.java to StringDecoder.decode(""),
            PhotoSelect::class.java to StringDecoder.decode(""),
            IconColumnNum::class.java to StringDecoder.decode(""),

            IconCorner::class.java to StringDecoder.decode(""),
            MultiPhotoSelect::class.java to StringDecoder.decode(""),
            PicturePollingInterval::class.java to StringDecoder.decode(""),
            PictureBorder::class.java to StringDecoder.decode(""),
            SpecialEffects::class.java to StringDecoder.decode(""),


            WoodenFishSound::class.java to StringDecoder.decode(""),
            WoodenFishTappingMethod::class.java to StringDecoder.decode(""),

            MemorialDaySetting::class.java to StringDecoder.decode(""),
            CustomAvatarBean::class.java to StringDecoder.decode(""),


            CustomAreaWeather::class.java to StringDecoder.decode("")


        )

        /**
         * Hands back the same map instance as getDescMapping. No copy is made.
         */
        fun typeNames(): Map<Class<out Any>, String> = getDescMapping()

        /**
         * Returns the companion's read-only map, so callers cannot add entries through this Map
         * type.
         */
        fun getDescMapping(): Map<Class<out Any>, String> {
            return descMapping
        }

    }



}
