/*
 * Plays one sound at a time: each play call releases any current player, builds a new one with
 * repeat off and full volume, then loads, prepares and starts the item.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.Player

class SoundPlayer {
    private var player: GlobalRegistry?=null

    private fun initPlayer(context: Context){
        val newPlayer: GlobalRegistry=  GlobalRegistry.Builder(context).build()
        newPlayer.repeatMode = Player.REPEAT_MODE_OFF //关闭重复
        newPlayer.volume = 1f //设置音量
        player = newPlayer
    }

    private fun startPlayer(context: Context, path:String, listener: Player.Listener) {
        // Releasing first keeps at most one player alive; the listener added to the old player
        // goes with it.
        release();
        initPlayer(context);
        //开始播放
        player?.apply {
            setMediaItem(MediaItemHelper.fromUri(path))
            prepare()
            addListener(listener)
            play()
        }
    }

    /**
     * 以路径播放
     */
    fun playUri(context: Context, uri:String, listener: Player.Listener){
        startPlayer(context, uri, listener);
    }

    /**
     *  以 res 资源播放
     */
    fun playResource(context: Context, resId:Int, listener: Player.Listener){
        startPlayer(context, StringDecoder.decode("")+ context.packageName +"/"+ resId, listener);
    }

    /**
     * With no player this only clears the field, so repeated calls do nothing more.
     */
    fun release(){
        player?.release()
        player = null
    }
}
