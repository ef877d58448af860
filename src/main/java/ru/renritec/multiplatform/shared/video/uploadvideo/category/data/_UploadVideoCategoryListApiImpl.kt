/*
 * Returns the upload-video category list by delegating to `_getUploadVideoCategoryList` with the
 * "mobile" namespace.
 */
package ru.renritec.multiplatform.shared.video.uploadvideo.category.data

public class _UploadVideoCategoryListApiImpl : _UploadVideoCategoryListApi {
  public override suspend fun getCategoryList(): kotlin.collections.List<UploadVideoCategoryInfo> {
    return _getUploadVideoCategoryList(namespace = "mobile")}
}
