/*
 * Handles the server reply for one image upload. On success it builds a FileObject from the reply
 * and swaps it into the activity's images list wherever an entry's fileLocalPath equals the local
 * path given at construction. A failed call, or an exception while building or swapping, leaves
 * the list unchanged.
 */
package app.store.productdetail;

import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;
import com.norladex.toBuyStore.model.file.FileObject;

import app.core.util.ApiClient;

import org.json.JSONObject;

public class FileUploadCallback implements ApiClient.ApiCallback {

    public final ProductDetailActivity activity;

    public final String localPath;

    public FileUploadCallback(ProductDetailActivity activity, String localPath) {
        this.activity = activity;
        this.localPath = localPath;
    }

    @Override
    public void onResult(Boolean isSuccess, JSONObject many_data, ApiClient.ApiResult err) {
        if (isSuccess) {
            try {
                FileObject fileObject = new FileObject(many_data);
                // 找出對應 position 的時候才替換
                for (int i = 0; i < activity.images.size(); i++) {
                    // The loop does not stop at the first match, so a local file added twice has
                    // both of its slots replaced.
                    if (localPath.equals(activity.images.get(i).fileLocalPath)) {
                        activity.images.set(i, fileObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
