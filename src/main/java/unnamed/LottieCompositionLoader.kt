package unnamed

import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask

/** Loads a Lottie animation from the app's assets. */
object LottieCompositionLoader {

    fun load(context: Context, assetName: String): LottieTask<LottieComposition> =
        LottieCompositionFactory.fromAsset(context, assetName)
}
