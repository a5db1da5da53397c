/*
 * A settings screen that ties switches for wallpaper sound, charging sound, the charging feature
 * and two decorate flags, plus an alpha slider, to stored values. setBackListener wires the
 * listeners, and most changes are written through to WallPaperModuleHelper, ChargeManager or
 * DecorateManager at once. The slider value is the exception: it is kept in the progress field and
 * saved only in onPause. onResume reloads every control through resetState, posted to the root
 * view's message queue.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.WallpaperManager

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.HintDialog
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import kotlinx.android.synthetic.main.activity_app_switch.*

import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.StringDecoder

class AppSwitchActivity:BaseActivity() {
    /**
     * Percentage from 0 to 100, defaulting to 50 until resetState loads the stored value.
     */
    private var progress:Int = 50
    override fun initBeforeView() {
        super.initBeforeView()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_app_switch
    }

    override fun setBackListener() {
        super.setBackListener()
        imgBack.setOnClickListener { finish() }
        // A checked-change listener also fires when resetState assigns isChecked and the value
        // changes, which rewrites the same mute state.
        cbWallpaperVoice.setOnCheckedChangeListener { button, isChecked ->
            setWallVoiceState(isChecked)
        }
        cbChargeVoice.setOnCheckedChangeListener { button, isChecked ->
            setChargeVoiceState(isChecked)
        }
        // The branch depends on the state before this click. If the switch is checked, turning it
        // off needs confirmation; if unchecked, it turns on and is saved at once.
        cbCharge.setOnClickListener {
            if (cbCharge.isChecked()) {
                // Turning off asks for confirmation first
                DialogHelper.Builder(this).asCustom(HintDialog(this,0) {
                    // Only a dialog result of 1 applies the change. Any other result leaves both
                    // the switch and the stored flag as they were.
                    if (it == 1) {
                        cbCharge.setCheck(false)
                        ChargeManager.clearEnabled()
                    }
                }).show()
            } else {
                cbCharge.setCheck(true)
                ChargeManager.saveEnabled()
            }
        }
        btWallpaper.setOnClickListener {
            DialogHelper.Builder(this).asCustom(GeneralDialog(this)
                .setTitle(StringDecoder.decode(""))
                .setContent(StringDecoder.decode(""))
                .setListener(object : GeneralDialog.ClickListener{
                    override fun rightClick() {
                        // clear() reverts to the system default wallpaper. The toast is shown only
                        // if clear() returns without throwing.
                        WallpaperManager.getInstance(this@AppSwitchActivity).clear()
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                    override fun onLeftClick() {}
                }))
                .show()
        }
        cbWx.setOnClickListener {
            if (!cbWx.isChecked()){
                cbWx.setCheck(true)
                DecorateManager.setLockFlag(true)
            }else{
                DialogHelper.Builder(this).asCustom(HintDialog(this,1){
                    if (it == 1) {
                        cbWx.setCheck(false)
                        DecorateManager.setLockFlag(false)
                    }
                }).show()
            }
        }
        cbQq.setOnClickListener {
            if (!cbQq.isChecked()){
                // This branch runs only when the switch is unchecked, so this call sets it to
                // true, the same as the cbWx branch.
                cbQq.setCheck(!cbQq.isChecked())
                DecorateManager.setHomeFlag(true)
            }else{
                DialogHelper.Builder(this).asCustom(HintDialog(this,2){
                    if (it == 1) {
                        cbQq.setCheck(false)
                        DecorateManager.setHomeFlag(false)
                    }
                }).show()
            }
        }
        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallBack{
            override fun onProgressChanged(it: Int) {
                this@AppSwitchActivity.progress = it
                // runOnUiThread runs the label update immediately when already on the main thread
                // and posts it otherwise.
                runOnUiThread {
                    tvAlphaNum.text = "${it}%"
                }
            }
        })
    }
    override fun onResume() {
        super.onResume()
        clRoot.post {
            resetState()
        }
    }
    /**
     * Only the slider value is saved here. Every switch was already written when it changed.
     */
    override fun onPause() {
        super.onPause()
        // Persist the chosen alpha value
        DecorateManager.setProgress(progress)
    }
    // Syncs every switch and the slider with the stored settings
    private fun resetState() {
        // The stored value is a mute flag, so "open" is its negation.
        val isOpen = !WallPaperModuleHelper.isMute()
        cbWallpaperVoice.isChecked = isOpen
        setWallVoiceState(isOpen)
        val isChargeOpen = ChargeManager.isVoiceOn()
        cbChargeVoice.isChecked = isChargeOpen
        setChargeVoiceState(isChargeOpen)
        cbCharge.setCheck(ChargeManager.isEnabled())
        cbWx.setCheck(DecorateManager.isLockFlagSet())
        cbQq.setCheck(DecorateManager.isHomeFlagSet())
        this.progress = DecorateManager.getProgress()
        // Float division turns the percentage into the slider's fraction, e.g. 50 becomes 0.5.
        // Integer division would give 0.
        dragProgress.setProgress(progress.toFloat()/100)
    }
    /**
     * Updates the label, the background circle and the stored mute flag together. It is used both
     * for user toggles and when reloading state.
     */
    private fun setWallVoiceState(isOpen:Boolean){
        if (isOpen){
            tvWallVoiceInfo.text = (StringDecoder.decode(""))
            vBg1.setBackgroundResource(R.drawable.bg_e9fafa_circle)
            WallPaperModuleHelper.setMute(false)
        }else{
            tvWallVoiceInfo.text = (StringDecoder.decode(""))
            vBg1.setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            WallPaperModuleHelper.setMute(true)
        }
    }
    private fun setChargeVoiceState(isOpen:Boolean){
        if (isOpen){
            tvChargeVoice.text = (StringDecoder.decode(""))
            vBg2.setBackgroundResource(R.drawable.bg_e9fafa_circle)
            ChargeManager.unmute()
        }else{
            tvChargeVoice.text = (StringDecoder.decode(""))
            vBg2.setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            ChargeManager.mute()
        }
    }
}
