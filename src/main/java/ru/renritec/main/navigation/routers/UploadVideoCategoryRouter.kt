/*
 * Router contract with one call that opens a screen from category selector arguments.
 */
package ru.renritec.main.navigation.routers

import ru.renritec.main.navigation.args.CategorySelectorArgs

interface UploadVideoCategoryRouter {

    fun toUploadVideoCategoryScreen(args: CategorySelectorArgs)

}
