/*
 * Holds ARouter route paths as compile-time string constants grouped by module, each built by
 * joining the group's prefix to a name, so natureHomeFragment resolves to
 * "/nature/NatureHomeFragment".
 */
package unnamed

/**
 * 描述 : arouter路径
 *
 */
object ArouterPaths {

    object NatureRoutes {
        private const val naturePrefix = "/nature/"

        const val natureHomeFragment = naturePrefix + "NatureHomeFragment"

        const val natureAvatarFragment = naturePrefix + "NatureAvatarFragment"

        const val natureInteractFragment = naturePrefix + "NatureInteractFragment"

        const val natureMineFragment = naturePrefix + "NatureMineFragment"


        /**
         * Shares the "/nature/" prefix with the fragments, resolving to "/nature/VipActivity".
         */
        const val vipActivity = naturePrefix + "VipActivity"


    }

    object AppRoutes {
        private const val appPrefix = "/app/"
        //自然页面adapter
        const val natureDetailAdapterHelper = appPrefix + "NatureDetailAdapterHelper"

        //自然页面的顶部tab标题
        const val natureTabHelper = appPrefix + "NatureTabHelper"
    }
}
