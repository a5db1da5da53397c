/*
 * Picks a concrete home-screen widget implementation from a widget's configuration code, and
 * defines the lifecycle that every implementation shares. WidgetFactory.create reads dn.code and
 * walks one when expression from top to bottom. It builds the matching subclass from
 * cn.appWidgetId and dn, and falls back to DefaultLayoutWidget when no branch matches. The caller
 * then drives the widget: start registers it on the default EventBus (when eventBusEnabled is
 * true) before onStart, refresh stores a new config and calls the subclass's bindWidget, receive
 * forwards intents to onReceive, and destroy unregisters it before onDestroy. Helpers build
 * RemoteViews from the app's own package, push them to AppWidgetManager under widgetId, and make a
 * PendingIntent that opens WidgetDetailAct with the current config.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Base class of every home-screen widget; [WidgetFactory] picks the implementation by widget code.
 */
abstract class BaseWidget(
    val widgetId: Int,
    var config: WidgetInfo,
    val eventBusEnabled: Boolean = true
) {
    /**
     * Stateless singleton holding the single mapping from widget code to widget class; a new code
     * only gets a dedicated implementation once a branch for it is added here.
     */
    object WidgetFactory {
        
        /**
         * Builds the widget from cn.appWidgetId and the whole dn, and does not call start on it,
         * so the caller decides when the widget joins the EventBus. Every branch passes the same
         * two arguments, so any difference between sizes of one family has to be read from dn by
         * the widget itself.
         */
        fun create(
            context: Context,
            cn: WidgetUpdateParams,
            dn: WidgetInfo
        ): BaseWidget {
            // Branch conditions are compared with dn.code by equality in the order written, and
            // the first match wins. For example, XPanel_Fat_Shark_42.code matches nothing above
            // the Fat Shark branch and yields XPanelFatSharkWidget. If one code were listed in two
            // branches, only the earlier branch could ever be reached.
            return when (dn.code) {
                // These three conditions come from StringDecoder.decode rather than from
                // WidgetType. Because this is the first branch and when evaluates conditions
                // lazily, decode runs on every create call until a condition matches.
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("") -> {
                    XPanelBasicWidget(cn.appWidgetId, dn)
                }
                // All three Astronaut sizes (22, 42, 44) share one adapter, and the adapter gets
                // the same widgetId and config shape for each size.
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Astronaut_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Astronaut_42.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Astronaut_44.code -> {
                    XPanelAstronautAdapter(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Cool_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Cool_42.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Cool_44.code -> {
                    XPanelCoolWidget(cn.appWidgetId, dn)
                }
                // This family mixes shapes (12, 21 and 22 codes) under XPanelCharacterWidget, so
                // that class receives codes of more than one size.
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Pill.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Panda.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Strange_Face.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Expression_12.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Expression_21.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                    XPanelCharacterWidget(cn.appWidgetId, dn)
                }

                // Clock_Dial_Simple is routed with the XPanel dials to DialViewAdapter. The
                // Clock_Simple codes further down go to ClockSimpleAdapter instead, so the two
                // similarly named families are handled by different classes.
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Dial_Macaron.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Dial_Taikongren.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Clock_Dial_Simple.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Dial_Vintage.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Dial_Broken_Screen.code -> {
                    DialViewAdapter(cn.appWidgetId, dn)
                }

                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Smart_42.code -> {
                    XPanelSmartAdapter(cn.appWidgetId, dn)
                }

                // The unqualified WidgetType here is the imported widget_new.WidgetType, the same
                // enum the fully qualified branches use.
                WidgetType.XPanel_Dinosaur_22.code,
                WidgetType.XPanel_Dinosaur_42.code,
                WidgetType.XPanel_Dinosaur_44.code -> {
                    DinosaurWidgetProvider(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Fat_Shark_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Fat_Shark_42.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Fat_Shark_44.code -> {
                    XPanelFatSharkWidget(cn.appWidgetId, dn)
                }
                // This dial code goes to XPanelWidgetView together with a 42 panel, not to
                // DialViewAdapter with the other dials above.
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Apple_Color_42.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Dial_AppleWatch.code -> {
                    XPanelWidgetView(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Simple_Weather_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Simple_Weather_42.code -> {
                    SimpleWeatherWidget(cn.appWidgetId, dn)
                }
                // The student and worker calendars each have their own class, while
                // Calendar_Regular codes go to a separate adapter; moving a code between them
                // changes which class binds it.
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Calender_Student_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Calender_Student_42.code -> {
                    StudentCalendarWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Calendar_Worker_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Calendar_Worker_42.code -> {
                    CalendarWorkerWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Calendar_Regular_1.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Calendar_Regular_2.code -> {
                    CalendarRegularAdapter(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Clock_Kulomi_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Clock_Kulomi_42.code -> {
                    ClockKulomiAdapter(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Clock_Simple_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Clock_Simple_42.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Clock_Simple_44.code -> {
                    ClockSimpleAdapter(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Clock_Vitality_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Clock_Vitality_42.code -> {
                    ClockVitalityAdapter(cn.appWidgetId, dn)
                }
                // Six codes (two variants, each in sizes 22, 42 and 44) share QuickStartAppWidget.
                // The Bar and Grid quick-start families below have their own adapters.
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Alipay_42.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_WeChat_42.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Alipay_44.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_WeChat_44.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_WeChat_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Alipay_22.code -> {
                    QuickStartAppWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Bar_12.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Bar_21.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Bar_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Bar_42.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Bar_44.code -> {
                    QuickStartBarAdapter(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Grid_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Grid_42.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Grid_44.code -> {
                    QuickStartGridAdapter(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_Fan1_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_Fan2_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_Fan3_22.code -> {
                    CreativityFanAdapter(cn.appWidgetId, dn)
                }

                // Only the first record variant is mapped. Any other record code would fall
                // through to DefaultLayoutWidget at the else branch.
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_Record1_22.code -> {
                    CreativityRecordAdapter(cn.appWidgetId, dn)
                }

                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_WoodenFish_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_WoodenFish_42.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_WoodenFish2_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_WoodenFish2_42.code -> {
                    WoodenFishAdapter(cn.appWidgetId, dn)
                }

                // Besides the spell codes, three Christmas picture codes (Cake, Atmosphere, Tree)
                // are routed to SpellPictureWidget. The other Christmas picture codes go to
                // PictureCarouselRemoteViews below.
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_Spell_Rich_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_Spell_Taohua_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_Spell_Pingan_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_Spell_Haoyun_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_Spell_Haoyun2_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Christmas_Cake_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Christmas_Atmosphere_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Christmas_Tree_22.code -> {
                    SpellPictureWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_DesktopAudio_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_DesktopAudio_42.code -> {
                    DesktopAudioAdapter(cn.appWidgetId, dn)
                }

               com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_FlyingSpaceman_22.code -> {
                    CreativityFlyingSpacemanAdapter(cn.appWidgetId, dn)
                }

                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_FerrisWheel_22.code -> {
                    CreativityFerrisWheelAdapter(cn.appWidgetId, dn)
                }
                // The two air-conditioner sizes are split: the 22 code builds
                // AirConditionerWidgetProvider, while the 42 code in the next branch builds
                // AirConditionerLargeWidget.
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_AirConditioner_22.code -> {
                    AirConditionerWidgetProvider(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Creativity_AirConditioner_42.code -> {

                    AirConditionerLargeWidget(cn.appWidgetId, dn)
                }
                // Twenty picture codes, including ten Christmas variants in sizes 22 and 44, all
                // build PictureCarouselRemoteViews, which must handle every one of these layouts
                // from dn.
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Carousel_Normal_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Carousel_Normal_42.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Carousel_Normal_44.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Loving_Couple_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Loving_Couple_44.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Polaroid_44.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Film_44.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Simple_Tv_44.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_MidAutumn_Day_44.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_National_Day_44.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Christmas_Tassel_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Christmas_Tassel_44.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Christmas_Cute_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Christmas_Cute_44.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Christmas_Boy_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Christmas_Boy_44.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Christmas_Photos_Frame_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Christmas_Photos_Frame_44.code -> {
                    PictureCarouselRemoteViews(cn.appWidgetId, dn)
                }

                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Wall_Simple_42.code -> {
                    PictureWallWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Shake_Avatar_22.code -> {
                    PictureShakeAvatarAdapter(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Vertail_Album_44.code -> {
                    VerticalPhotoAlbumWidget(cn.appWidgetId, dn)
                }

                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Picture_Scroll_42.code -> {
                    PictureScrollWidget(cn.appWidgetId, dn)
                }
                // Memorial codes of sizes 22 and 42 share MemorialDayWidget, with the birthday
                // variant only in size 42.
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Memorial_Love_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Memorial_Love_42.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Memorial_Cute_Rabbit_22.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Memorial_Cute_Rabbit_42.code,
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Memorial_Birthday_42.code -> {
                    MemorialDayWidget(cn.appWidgetId, dn)
                }
                // From here on, each Super_*_46 code maps one-to-one to its own widget class, so
                // adding a new super widget needs its own branch.
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_Robot_46.code -> {
                    SuperRobotWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_Weiniwu_46.code -> {
                    SuperWidgetProvider3(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_Colorful_46.code -> {
                    SuperColorfulWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_Mianchaodahai_46.code -> {
                    LeftDayWidgetProvider(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_Cartoonbear_46.code -> {
                    SuperWidgetProvider(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_Yangyangyang_46.code -> {
                    SuperYangyangyangWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_Caihui_46.code -> {
                    SuperCaihuiWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_Taikongren_46.code -> {
                    SuperTaikongrenWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_iOS_46.code -> {
                    SuperIosRemoteViews(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_QuasiObject_46.code -> {
                    SuperQuasiObjectWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_Kulomi_46.code -> {
                    SuperWidgetProvider2(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_ComicStyle_46.code -> {
                    ComicStyleWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_Marquee_46.code -> {
                    SuperMarqueeWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_iOS_QuasiObject_46.code -> {
                    SuperIosQuasiObjectWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_Smart_Purple_46.code -> {
                    SmartPurpleWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_Gossip_46.code -> {
                    SuperGossipWidget(cn.appWidgetId, dn)
                }
                com.dalritro.pipi.wallpaper.widget_new.WidgetType.Super_Simple_MoonNight_46.code -> {
                    WeatherSuperWidget(cn.appWidgetId, dn)
                }

                else->{
                    // Any code matched by no branch above still yields a widget, built as
                    // DefaultLayoutWidget, so create always returns a BaseWidget instance rather
                    // than failing on an unknown code.
                    DefaultLayoutWidget(cn.appWidgetId, dn)
                }
            }
        }
    }
    
    /**
     * Starts the widget, registering it on the EventBus when enabled.
     */
    fun start() {
        // eventBusEnabled defaults to true. Since greenrobot EventBus rejects registering a
        // subscriber class without @Subscribe methods, and rejects registering the same object
        // twice, a subclass without subscribers should pass false, and start should run only once
        // per instance.
        if (eventBusEnabled) {
            EventBus.getDefault().register(this)
        }
        // onStart runs after registration, so events the subclass posts from onStart can already
        // reach its own subscriber methods.
        onStart()
    }
    
    /**
     * Binds the widget's content.
     */
    abstract fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        cn: WidgetUpdateParams,
        dn: 
        WidgetInfo
    )
    
    /**
     * Stores the new config and binds the widget again.
     */
    fun refresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        cn: WidgetUpdateParams,
        dn: 
        WidgetInfo
    ) {
        // config is replaced before bindWidget runs, so createPendingIntent calls made during
        // binding build their intent from the new config rather than the old one.
        this.config = dn
        // cn and dn are passed through unchanged; the subclass's bindWidget decides what to draw
        // and whether to call updateWidget.
        bindWidget(context, appWidgetManager, cn, dn)
    }
    
    /**
     * Destroys the widget, unregistering it from the EventBus when needed.
     */
    fun destroy() {
        // The isRegistered check lets destroy run safely after start was skipped, or a second
        // time, without EventBus complaining about an unknown subscriber.
        if (eventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // onDestroy runs after unregistering, whatever the value of eventBusEnabled, so subscriber
        // methods can no longer be invoked while subclass cleanup is in progress.
        onDestroy()
    }
    
    /**
     * PendingIntent that opens the widget detail screen.
     */
    fun createPendingIntent(context: Context, requestCode: Int): PendingIntent {
        // The detail intent carries the caller's requestCode and the widget's current config,
        // which refresh keeps up to date.
        val intent = WidgetDetailAct.launcher.buildIntent(context, requestCode, config)
        // The PendingIntent request code is requestCode + 1000, so requestCode 7 becomes 1007.
        // PendingIntents are matched by request code and intent equality, so FLAG_UPDATE_CURRENT
        // replaces the extras of an existing match. Two widgets using the same requestCode
        // therefore share one PendingIntent, and the last config written wins. FLAG_IMMUTABLE
        // keeps receivers from altering the intent.
        return PendingIntent.getActivity(
            context,
            requestCode + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /** [createPendingIntent] for this context (the adapters' short form). */
    @JvmName("createPendingIntentExt")
    fun Context.createPendingIntent(requestCode: Int): PendingIntent = createPendingIntent(this, requestCode)
    
    /**
     * Pushes a full update for this widget's own widgetId, not for any id in cn; the views given
     * replace whatever the host showed before.
     */
    fun updateWidget(context: Context, views: RemoteViews) {
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }
    
    /**
     * The views are inflated against this app's package, so layoutId must be a layout resource of
     * this app.
     */
    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews {
        return RemoteViews(context.packageName, layoutId)
    }

    /** [createRemoteViews] for this context (the adapters' short form). */
    @JvmName("createRemoteViewsExt")
    fun Context.createRemoteViews(layoutId: Int): RemoteViews = createRemoteViews(this, layoutId)
    
    /**
     * The public entry point for broadcasts aimed at this widget; it only forwards to the
     * onReceive hook, which subclasses override.
     */
    fun receive(context: Context, intent: Intent) {
        onReceive(context, intent)
    }
    
    /**
     * An empty hook called at the end of start; subclasses override it to begin timers, animations
     * or other work.
     */
    open fun onStart() {}
    
    /**
     * An empty hook called at the end of destroy, after the EventBus unregistration.
     */
    open fun onDestroy() {}
    
    /**
     * An empty default, so intents reaching a widget that does not override it are ignored.
     */
    open fun onReceive(context: Context, intent: Intent) {}
}

/** The name under which the widget_new adapters refer to the base widget. */
typealias BaseWidgetProvider = BaseWidget
