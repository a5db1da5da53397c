/*
 * Maps widget type codes to the UI objects that show or edit a widget: full-screen "super" detail
 * views for a WidgetInfoBean, and edit providers for a WidgetConfig2. Each lookup reads one code
 * string and compares it against WidgetType codes, plus a few decoded constants in the detail-view
 * table. It returns a fresh instance for a match and null for anything unlisted.
 * createSuperWidgetDetailView narrows createDetailView to an allow-list and sizes the result to
 * the whole screen. The object keeps no state, so the methods can be called in any order and from
 * any caller.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.JianyueLitiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SmartPurpleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarRegularEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarStudentEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarWorkerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockKulomiEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockSimpleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockVitalityEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityAirConditionerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFerrisWheelEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFlyingSpacemanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityRecordEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityWoodenFishEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DesktopAudioEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureCarouselEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureScrollEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureVerticalAlbumEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureWallEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartAlipayOrWeChatEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelAstronautEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelDinosaurEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelFatSharkEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelIOSStyleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSimpleWeatherEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSmartEditProvider

/**
 * Stateless singleton; every call builds a new view or provider, so callers never share an
 * instance through it.
 */
object WidgetViewFactory {

    // Only the listed super widget types get a full-screen detail view here.
    fun createSuperWidgetDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // Allow-list of codes that may be opened full screen. Both codes also have branches in
        // createDetailView, which supplies the actual view.
        val type = listOf(
            WidgetType.Super_Marquee_46.code,
            WidgetType.Super_iOS_QuasiObject_46.code
        )
        // A null widgetCode is swapped for an empty string only for the contains check, because
        // contains on a List<String> needs a non-null argument. An empty code then fails the check
        // unless the list itself holds that value.
        return if (!type.contains(bean.widgetCode ?: "")) {
            // Codes outside the allow-list return null at once, before any view is constructed.
            null
        } else createDetailView(context, bean)?.apply {
            // apply runs only when createDetailView returned a view; a null result passes through
            // unchanged. The view is sized to the full screen width and height reported by
            // ScreenUtils, replacing any layout params it had.
            layoutParams =
                ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        }
    }

    /**
     * Returns a new detail view for a supported super-widget code, or null otherwise. It can also
     * be called directly, in which case no screen-size layout params are set.
     */
    fun createDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // when compares widgetCode with each branch value using ==, top to bottom, and takes the
        // first match. If two branch values were equal, the later one could never be reached, so
        // order matters when adding entries. A null widgetCode matches only a branch whose value
        // is null; otherwise it falls to else.
        return when (bean.widgetCode) {
            StringDecoder.decode("") -> RobotWidgetDetailView(context)
            StringDecoder.decode("") -> JianyueLitiDetailView(context)
            StringDecoder.decode("") -> MainchaoDahaiDetailView(context)
            StringDecoder.decode("") -> TaikongrenDetailView(context)
            StringDecoder.decode("") -> YangyangyangDetailView(context)
            StringDecoder.decode("") -> ColorfulDetailView(context)
            StringDecoder.decode("") -> CaihuiDetailView(context)
            StringDecoder.decode("") -> KatongxiongDetailView(context)
            // From here on, branches use WidgetType codes directly. Super_Marquee_46 and
            // Super_iOS_QuasiObject_46 are the two that createSuperWidgetDetailView allows.
            WidgetType.Super_iOS_46.code -> iOSDetailView(context)
            WidgetType.Super_QuasiObject_46.code -> QuasiObjectDetailView(context)
            WidgetType.Super_Kulomi_46.code -> KulomiDetailView(context)
            WidgetType.Super_ComicStyle_46.code -> ComicStyleDetailView(context)
            WidgetType.Super_Marquee_46.code -> MarqueeDetailView(context)
            WidgetType.Super_iOS_QuasiObject_46.code -> iOSQuasiObjectDetailView(context)
            WidgetType.Super_Smart_Purple_46.code -> SmartPurpleDetailView(context)
            WidgetType.Super_Gossip_46.code -> GossipDetailView(context)
            WidgetType.Super_Simple_MoonNight_46.code -> SimpleMoonNightDetailView(context)
            else -> null
        }
    }

    /**
     * Picks the editor for a widget configuration by its code and passes the whole config, dn, to
     * the provider's constructor. The provider gets no hint of which listed code matched, so one
     * provider class serves every size or variant in its group. Returns null when no group lists
     * the code.
     */
    fun createEditProvider(dn: WidgetConfig2): BaseWidgetEditProvider? {
        // The code is read once and reused by every branch below.
        val s = dn.code
        // A when with no subject checks its conditions top to bottom and takes the first true one.
        // A code listed in two groups would always go to the earlier group.
        return when {
            // Classic panels in sizes 22, 42 and 44 all use the same XPanelClassicWhiteWidget.
            s.equals(WidgetType.XPanel_Classic_22.code)
                    || s.equals(WidgetType.XPanel_Classic_42.code)
                    || s.equals(WidgetType.XPanel_Classic_44.code) -> {
                XPanelClassicWhiteWidget(dn)
            }

            // Six differently themed XPanel codes, including two expression sizes and one milk-tea
            // code, share PillEditProvider.
            s.equals(WidgetType.XPanel_Pill.code)
                    || s.equals(WidgetType.XPanel_Panda.code)
                    || s.equals(WidgetType.XPanel_Strange_Face.code)
                    || s.equals(WidgetType.XPanel_Expression_12.code)
                    || s.equals(WidgetType.XPanel_Expression_21.code)
                    || s.equals(WidgetType.XPanel_Mlik_TEA_BEAR_22.code) -> {
                PillEditProvider(dn)
            }

            s.equals(WidgetType.XPanel_Cool_22.code)
                    || s.equals(WidgetType.XPanel_Cool_42.code)
                    || s.equals(WidgetType.XPanel_Cool_44.code) -> {
                CoolEditProvider(dn)
            }

            s.equals(WidgetType.XPanel_Astronaut_22.code)
                    || s.equals(WidgetType.XPanel_Astronaut_42.code)
                    || s.equals(WidgetType.XPanel_Astronaut_44.code) -> {
                XPanelAstronautEditProvider(dn)
            }

            // The dial group mixes XPanel dial codes with Clock_Dial_Simple. That code therefore
            // goes to DialEditProvider, not to ClockSimpleEditProvider, which only takes the
            // Clock_Simple_22/42/44 codes further down.
            s.equals(WidgetType.XPanel_Dial_Macaron.code)
                    || s.equals(WidgetType.XPanel_Dial_Taikongren.code)
                    || s.equals(WidgetType.Clock_Dial_Simple.code)
                    || s.equals(WidgetType.XPanel_Dial_Vintage.code)
                    || s.equals(WidgetType.XPanel_Dial_Broken_Screen.code) -> {
                DialEditProvider(dn)
            }

            s.equals(WidgetType.XPanel_Smart_42.code) -> {
                XPanelSmartEditProvider(dn)
            }

            s.equals(WidgetType.XPanel_Dinosaur_22.code)
                    || s.equals(WidgetType.XPanel_Dinosaur_42.code)
                    || s.equals(WidgetType.XPanel_Dinosaur_44.code) -> {
                XPanelDinosaurEditProvider(dn)
            }

            s.equals(WidgetType.XPanel_Fat_Shark_22.code)
                    || s.equals(WidgetType.XPanel_Fat_Shark_42.code)
                    || s.equals(WidgetType.XPanel_Fat_Shark_44.code) -> {
                XPanelFatSharkEditProvider(dn)
            }

            // XPanel_Dial_AppleWatch is routed to the iOS-style editor, not to DialEditProvider,
            // although its name has "Dial" in it.
            s.equals(WidgetType.XPanel_Apple_Color_42.code) ||
                    s.equals(WidgetType.XPanel_Dial_AppleWatch.code) -> {
                XPanelIOSStyleEditProvider(dn)
            }

            s.equals(WidgetType.XPanel_Simple_Weather_22.code)
                    || s.equals(WidgetType.XPanel_Simple_Weather_42.code) -> {
                XPanelSimpleWeatherEditProvider(dn)
            }

            // The student calendar codes use the "Calender" spelling in WidgetType; a code is
            // matched only if the names here match that enum exactly.
            s.equals(WidgetType.Calender_Student_22.code)
                    || s.equals(WidgetType.Calender_Student_42.code) -> {
                CalendarStudentEditProvider(dn)
            }

            s.equals(WidgetType.Calendar_Worker_22.code)
                    || s.equals(WidgetType.Calendar_Worker_42.code) -> {
                CalendarWorkerEditProvider(dn)
            }

            s.equals(WidgetType.Calendar_Regular_1.code)
                    || s.equals(WidgetType.Calendar_Regular_2.code) -> {
                CalendarRegularEditProvider(dn)
            }

            s.equals(WidgetType.Clock_Kulomi_22.code)
                    || s.equals(WidgetType.Clock_Kulomi_42.code) -> {
                ClockKulomiEditProvider(dn)
            }

            s.equals(WidgetType.Clock_Simple_22.code)
                    || s.equals(WidgetType.Clock_Simple_42.code)
                    || s.equals(WidgetType.Clock_Simple_44.code) -> {
                ClockSimpleEditProvider(dn)
            }

            s.equals(WidgetType.Clock_Vitality_22.code)
                    || s.equals(WidgetType.Clock_Vitality_42.code) -> {
                ClockVitalityEditProvider(dn)
            }

            // Alipay and WeChat quick-start codes in all three sizes go to one provider, so that
            // provider covers both apps.
            s.equals(WidgetType.Quick_Start_Alipay_22.code)
                    || s.equals(WidgetType.Quick_Start_Alipay_42.code)
                    || s.equals(WidgetType.Quick_Start_Alipay_44.code)
                    || s.equals(WidgetType.Quick_Start_WeChat_22.code)
                    || s.equals(WidgetType.Quick_Start_WeChat_42.code)
                    || s.equals(WidgetType.Quick_Start_WeChat_44.code) -> {
                QuickStartAlipayOrWeChatEditProvider(dn)
            }

            s.equals(WidgetType.Quick_Start_Bar_12.code)
                    || s.equals(WidgetType.Quick_Start_Bar_21.code)
                    || s.equals(WidgetType.Quick_Start_Bar_22.code)
                    || s.equals(WidgetType.Quick_Start_Bar_42.code)
                    || s.equals(WidgetType.Quick_Start_Bar_44.code) -> {
                QuickStartBarEditProvider(dn)
            }

            s.equals(WidgetType.Quick_Start_Grid_22.code)
                    || s.equals(WidgetType.Quick_Start_Grid_42.code)
                    || s.equals(WidgetType.Quick_Start_Grid_44.code) -> {
                QuickStartGridProvider(dn)
            }

            // The three fan variants share one provider, whereas the record and flying spaceman
            // branches each accept a single code.
            s.equals(WidgetType.Creativity_Fan1_22.code)
                    || s.equals(WidgetType.Creativity_Fan2_22.code)
                    || s.equals(WidgetType.Creativity_Fan3_22.code) -> {
                CreativityFanEditProvider(dn)
            }

            s.equals(WidgetType.Creativity_Record1_22.code) -> {
                CreativityRecordEditProvider(dn)
            }

            s.equals(WidgetType.Creativity_WoodenFish_22.code)
                    || s.equals(WidgetType.Creativity_WoodenFish_42.code)
                    || s.equals(WidgetType.Creativity_WoodenFish2_22.code)
                    || s.equals(WidgetType.Creativity_WoodenFish2_42.code) -> {
                CreativityWoodenFishEditProvider(dn)
            }

            // The Spell codes and three Picture_Christmas codes (cake, atmosphere, tree) go to
            // ChristmasEditProvider. Other Picture_Christmas codes, such as
            // Picture_Christmas_Tassel_22, fall to PictureCarouselEditProvider below. The code
            // prefix therefore does not decide the provider.
            s.equals(WidgetType.Creativity_Spell_Rich_22.code)
                    || s.equals(WidgetType.Creativity_Spell_Taohua_22.code)
                    || s.equals(WidgetType.Creativity_Spell_Pingan_22.code)
                    || s.equals(WidgetType.Creativity_Spell_Haoyun_22.code)
                    || s.equals(WidgetType.Creativity_Spell_Haoyun2_22.code)
                    || s.equals(WidgetType.Picture_Christmas_Cake_22.code)
                    || s.equals(WidgetType.Picture_Christmas_Atmosphere_22.code)
                    || s.equals(WidgetType.Picture_Christmas_Tree_22.code) -> {
                ChristmasEditProvider(dn)
            }

            s.equals(WidgetType.Creativity_DesktopAudio_22.code)
                    || s.equals(WidgetType.Creativity_DesktopAudio_42.code) -> {
                DesktopAudioEditProvider(dn)
            }

            s.equals(WidgetType.Creativity_FlyingSpaceman_22.code) -> {
                CreativityFlyingSpacemanEditProvider(dn)
            }

            s.equals(WidgetType.Creativity_FerrisWheel_22.code) -> {
                CreativityFerrisWheelEditProvider(dn)
            }

            s.equals(WidgetType.Creativity_AirConditioner_22.code)
                    || s.equals(WidgetType.Creativity_AirConditioner_42.code) -> {
                CreativityAirConditionerEditProvider(dn)
            }

            // The largest group: normal carousels, couple, Polaroid, film, TV, holiday and most
            // Christmas picture codes, in 22 and 44 sizes, share PictureCarouselEditProvider.
            s.equals(WidgetType.Picture_Carousel_Normal_22.code)
                    || s.equals(WidgetType.Picture_Carousel_Normal_42.code)
                    || s.equals(WidgetType.Picture_Carousel_Normal_44.code)
                    || s.equals(WidgetType.Picture_Loving_Couple_22.code)
                    || s.equals(WidgetType.Picture_Loving_Couple_44.code)
                    || s.equals(WidgetType.Picture_Polaroid_44.code)
                    || s.equals(WidgetType.Picture_Film_44.code)
                    || s.equals(WidgetType.Picture_Simple_Tv_44.code)
                    || s.equals(WidgetType.Picture_MidAutumn_Day_44.code)
                    || s.equals(WidgetType.Picture_National_Day_44.code)
                    || s.equals(WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code)
                    || s.equals(WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code)
                    || s.equals(WidgetType.Picture_Christmas_Tassel_22.code)
                    || s.equals(WidgetType.Picture_Christmas_Tassel_44.code)
                    || s.equals(WidgetType.Picture_Christmas_Cute_22.code)
                    || s.equals(WidgetType.Picture_Christmas_Cute_44.code)
                    || s.equals(WidgetType.Picture_Christmas_Boy_22.code)
                    || s.equals(WidgetType.Picture_Christmas_Boy_44.code)
                    || s.equals(WidgetType.Picture_Christmas_Photos_Frame_22.code)
                    || s.equals(WidgetType.Picture_Christmas_Photos_Frame_44.code) -> {
                PictureCarouselEditProvider(dn)
            }

            s.equals(WidgetType.Picture_Wall_Simple_42.code) -> {
                PictureWallEditProvider(dn)
            }

            s.equals(WidgetType.Picture_Shake_Avatar_22.code) -> {
                PictureShakeAvatarEditProvider(dn)
            }

            s.equals(WidgetType.Picture_Vertail_Album_44.code) -> {
                PictureVerticalAlbumEditProvider(dn)
            }

            s.equals(WidgetType.Picture_Scroll_42.code) -> {
                PictureScrollEditProvider(dn)
            }

            // Memorial codes in love, cute-rabbit and birthday styles all use
            // MemorialEditProvider. Birthday exists here only in size 42.
            s.equals(WidgetType.Memorial_Love_22.code)
                    || s.equals(WidgetType.Memorial_Love_42.code)
                    || s.equals(WidgetType.Memorial_Cute_Rabbit_22.code)
                    || s.equals(WidgetType.Memorial_Cute_Rabbit_42.code)
                    || s.equals(WidgetType.Memorial_Birthday_42.code) -> {
                MemorialEditProvider(dn)
            }

            else -> {
                // Any code not listed above, including one added to WidgetType without a branch
                // here, yields null rather than a default editor.
                null
            }
        }
    }
}
