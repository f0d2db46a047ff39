/*
 * Edits the ingredient-origin entries on the owned store's current store, shows each entry as an
 * IngredientOriginRow inside a container, and posts the finished list to the store's URL. On
 * creation the activity binds its views and sets up the toolbar, then loads the store; the load
 * callback rebuilds the rows from ingredientOriginList. Each row and its RowActionListener share
 * one IngredientOrigin object, so the ingredient and origin dialogs write into the same entry that
 * saving later reads. Leaving through back or home asks whether to save first.
 */
package com.norladex.toBuyStore.activity.UserSetting

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.norladex.toBuyStore.R
import com.norladex.toBuyStore.model.store.DeliveryStore
import com.norladex.toBuyStore.model.store.IngredientOrigin
import com.norladex.toBuyStore.model.store.OwnedStore
import com.norladex.toBuyStore.model.user.LoginUser
import app.ui.base.BaseActivity
import app.user.listeners.NoOpDialogListener
import app.user.listeners.OriginActivityListener
import app.core.util.ApiClient
import app.common.util.OrderUtils
import app.net.store.StoreApi
import app.callback.OrderCallback2
import app.net.http.HttpClient
import app.order.dialog.callback.IngredientDialog
import app.order.dialog.callback.OriginDialog
import app.order.dialog.callback.SingleSelectListener
import app.order.dialog.callback.MultiSelectListener
import app.view.IngredientOriginRow
import app.util.RequestBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class IngredientOriginActivity : BaseActivity() {

    lateinit var ingredientOriginContainer: ViewGroup
    lateinit var addIngredientOriginBtn: ViewGroup
    lateinit var saveButton: Button

    /**
     * Read once when the activity is built, from OwnedStore's myStore; adding and removing rows
     * here changes whatever list that getter returned.
     */
    val ingredientOriginList: MutableList<IngredientOrigin> = OwnedStore.getInstance().myStore.ingredientOriginList

    override fun getLayout(): Int {
        return R.layout.activity_ingredient_origin
    }

    override fun configLayout() {

        // With `!!`, a layout that lacks any of these ids fails here, before any listener is set.
        ingredientOriginContainer = findViewById<ViewGroup>(R.id.ingredientOriginContainer)!!
        addIngredientOriginBtn = findViewById<ViewGroup>(R.id.addIngredientOriginBtn)!!
        saveButton = findViewById<Button>(R.id.saveButton)!!
    }

    override fun initValues() {

    }

    override fun refillValues() {

        // The spinner started here is stopped at the end of IngredientLoadCallback.onResult, on
        // both success and failure.
        getAnimationHelper().startLoading()
        StoreApi.loadMyStore(IngredientLoadCallback(this))
    }

    override fun configureAppBar() {
        toolBar.title = getString(R.string.ingredient_origin_setting)
        toolBar.setNavigationIcon(R.drawable.btn_top_back_selector)
    }

    override fun onBackPressed() {
        confirmLeave()
    }

    /**
     * configLayout must run before refillValues and before the click listeners are set, because
     * these steps read lateinit views that would otherwise throw on access.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configLayout()
        configureAppBar()
        refillValues()

        saveButton.setOnClickListener {

            saveIngredientOrigins()
        }

        addIngredientOriginBtn.setOnClickListener {

            // A new entry starts empty, so saving is refused until the user picks both an
            // ingredient and at least one origin for it.
            val newIngredient = IngredientOrigin()
            ingredientOriginList.add(newIngredient)
            addIngredientRow(newIngredient)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            // After asking about leaving, the call still falls through to the superclass handler.
            android.R.id.home -> confirmLeave()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Rows are rebuilt from the activity's ingredientOriginList, not from the returned
     * DeliveryStore. On failure, the dialog gets a listener built from this callback.
     */
    class IngredientLoadCallback(val activity: IngredientOriginActivity) : OrderCallback2<DeliveryStore> {

        override fun onResult(success: Boolean, data: DeliveryStore?, errorHandler: ApiClient.ApiResult) {

            if (success) {

                // Clearing first keeps a repeated load from showing every entry twice.
                activity.ingredientOriginContainer.removeAllViews()
                for(ingredientOrigin in activity.ingredientOriginList) {
                    activity.addIngredientRow(ingredientOrigin)
                }

            } else {

                var errorMessage: String
                // An empty server message is replaced by the generic retry text.
                if (errorHandler.errorMessage.isEmpty()) {
                    errorMessage = activity.getString(R.string.error_occur_please_try_again)
                } else {
                    errorMessage = errorHandler.errorMessage
                }
                activity.showConfirmDialog(activity.getString(R.string.hint), errorMessage, activity.getString(R.string.btn_got_it), OriginActivityListener(this))
            }

            activity.getAnimationHelper().stopLoading()
        }
    }

    /**
     * The row holds the given IngredientOrigin itself, not a copy of its values, so edits made
     * through the row's dialogs change the entry in the list.
     */
    fun addIngredientRow(ingredientOrigin: IngredientOrigin) {

        val row = IngredientOriginRow(this)

        val listener = RowActionListener(row, ingredientOrigin)

        row.ingredientOrigin = ingredientOrigin
        row.listener = listener

        ingredientOrigin.ingredient = ingredientOrigin.ingredient
        row.ingredientEditText.setText(ingredientOrigin.ingredient)

        row.setOrigins(ingredientOrigin.originList)
        // Each click is routed to a method on the row. The row's listener, set above, is this
        // activity's RowActionListener.
        row.originEditText.setOnClickListener(row::onOriginClick)
        row.ingredientEditText.setOnClickListener(row::onIngredientClick)
        row.removeButton.setOnClickListener(row::onRemoveClick)

        ingredientOriginContainer.addView(row)
    }

    /**
     * Walks the container children and skips any view that is not a row. The first row with an
     * empty ingredient or an empty origin list stops the walk, and nothing is sent. For example,
     * rows ("Beef", [A]) and ("", [B]) fail on the second row.
     */
    fun saveIngredientOrigins() {

        var isValid = true
        val ingredientOrigins = ArrayList<IngredientOrigin>()

        for(i in 0 until ingredientOriginContainer.childCount) {

            if (ingredientOriginContainer.getChildAt(i) is IngredientOriginRow) {

                val row = ingredientOriginContainer.getChildAt(i) as IngredientOriginRow
                val ingredientOrigin = row.ingredientOrigin

                if (ingredientOrigin.ingredient.isEmpty() || ingredientOrigin.originList.isEmpty()) {
                    isValid = false
                    break
                } else {
                    ingredientOrigins.add(ingredientOrigin)
                }
            }
        }

        if (!isValid) {
            showConfirmDialog(R.string.ingredient_origin_data_not_completed_title, R.string.ingredient_origin_data_not_completed_message, R.string.btn_got_it, EmptyDialogCallback())
            return
        }

        getAnimationHelper().startLoading()
        // On success the activity shows a toast and closes. On failure it stays open, so the user
        // can retry.
        val callback = object : OrderCallback2<DeliveryStore> {

            override fun onResult(success: Boolean, store: DeliveryStore?, errorHandler: ApiClient.ApiResult) {

                getAnimationHelper().stopLoading()
                if (success) {

                    showToast(R.string.save_success)
                    slideOutToFinish()

                } else {

                    val message = if (errorHandler.errorMessage.isEmpty()) getString(R.string.error_occur_please_try_again) else errorHandler.errorMessage
                    showConfirmDialog(getString(R.string.hint), message, getString(R.string.btn_got_it), NoOpDialogListener())
                }
            }
        }

        // The same map goes to the request builder and to the post call.
        val hashMap = HashMap<String, String>()
        val params = RequestBuilder.buildRequestBody(LoginUser.instance, hashMap, "Authorization")
        try {

            // Builds entries in the form [{"ingredient":"Beef","origin":["X","Y"]}], one object
            // per valid row, in container order.
            val foodsOfIngredientOrigin = JSONArray()
            for (origin in ingredientOrigins) {

                val foodsOfIngredientOriginJSON = JSONObject()
                foodsOfIngredientOriginJSON.put("ingredient", origin.ingredient)

                val originList = JSONArray()
                for (originName in origin.originList) {
                    originList.put(originName)
                }

                foodsOfIngredientOriginJSON.put("origin", originList)
                foodsOfIngredientOrigin.put(foodsOfIngredientOriginJSON)

            }
            params.put("foodsOfIngredientOrigin", foodsOfIngredientOrigin)
        } catch (e: JSONException) {
        }

        // Posts to the URL for the current store's objectId. StoreApi.fetchStoreStatus turns the
        // raw result and body into the callback above.
        HttpClient.post(OrderUtils.getStoreUrl(OwnedStore.getInstance().myStore.objectId), params, hashMap) { apiResult, body -> StoreApi.fetchStoreStatus(callback, apiResult, body) }
    }

    /**
     * Each row gets its own listener holding that row and its entry. The nested listeners below
     * use both to update or remove exactly that row.
     */
    inner class RowActionListener(private val row: IngredientOriginRow, private val origin: IngredientOrigin) : IngredientOriginRow.Listener {

        override fun onOriginsSelected(originList: ArrayList<String>) {

            // The dialog opens with the row's current origins preselected. The user's choice comes
            // back through OriginListListener.
            val dialog = OriginDialog()
            val args = Bundle()
            args.putStringArrayList("EXTRA_SELECTED_ORIGIN_LIST", originList)
            dialog.setArguments(args)
            dialog.show(supportFragmentManager, OriginDialog::class.java.getName())
            dialog.listener = OriginListListener()
        }

        override fun onRemoveRequested(view: View) {

            // An incomplete row is dropped at once, without asking. A complete row needs
            // confirmation, and the dialog names its ingredient.
            if (row.ingredientOrigin.originList.isEmpty() || row.ingredientOrigin.ingredient.isEmpty()) {

                // The entry is removed from both the list and the container, so the data and the
                // visible rows stay in step.
                ingredientOriginList.remove(origin)
                ingredientOriginContainer.removeView(row)
                return
            }

            showYesNoDialog(getString(R.string.ingredient_origin_data_delete_title), getString(R.string.ingredient_origin_data_delete_message, row.ingredientOrigin.ingredient), getString(R.string.dialog_confirm), getString(R.string.button_cancel), DeleteRowListener())
        }

        override fun onIngredientSelected(name: String) {

            // The dialog opens with the current ingredient name preselected.
            val dialog = IngredientDialog()
            val args = Bundle()
            args.putString("EXTRA_SELECTED_INGREDIENT", name)
            dialog.setArguments(args)
            dialog.show(supportFragmentManager, IngredientDialog::class.java.getName())
            dialog.listener = IngredientNameListener()
        }

        inner class IngredientNameListener : SingleSelectListener {

            override fun onSelected(ingredientString: String) {

                // The name is written to the shared entry first, which saving reads, and then
                // shown in the text field.
                row.ingredientOrigin.ingredient = ingredientString
                row.ingredientEditText.setText(ingredientString)
            }

            override fun onCancel() {

            }
        }

        inner class DeleteRowListener : BaseActivity.ConfirmCallback {

            override fun onPositiveClick() {

                // Confirmed deletion removes the entry from the list and the row from the screen,
                // the same way as the quick path for incomplete rows.
                ingredientOriginList.remove(origin)
                ingredientOriginContainer.removeView(row)
            }

            override fun onNegativeClick() {

            }
        }

        inner class OriginListListener : MultiSelectListener {

            override fun onSelected(originList: ArrayList<String>) {

                // The chosen origin list is handed to the row. Cancelling changes nothing.
                row.setOrigins(originList)
            }

            override fun onCancel() {

            }
        }
    }

    /**
     * Choosing yes runs the full save, so the activity closes only after a successful post; a
     * validation failure keeps the user here. Choosing no closes the activity without sending
     * anything.
     */
    fun confirmLeave() {

        showYesNoDialog(getString(R.string.ingredient_origin_save_before_leave_title),
                getString(R.string.ingredient_origin_save_before_leave_message),
                getString(R.string.ingredient_origin_save_before_leave_yes),
                getString(R.string.ingredient_origin_save_before_leave_no),
                object : BaseActivity.ConfirmCallback {

                    override fun onPositiveClick() {

                        saveIngredientOrigins()
                    }

                    override fun onNegativeClick() {

                        slideOutToFinish()
                    }
                })
    }

    companion object {

        // The store could not be loaded: leave without saving.
        @JvmStatic
        fun discardChanges(activity: IngredientOriginActivity) {
            activity.slideOutToFinish()
        }
    }

    /**
     * Both buttons are ignored, so the incomplete-data dialog only informs and leaves the rows as
     * they were.
     */
    class EmptyDialogCallback : BaseActivity.ConfirmCallback {

        override fun onPositiveClick() {

        }

        override fun onNegativeClick() {

        }
    }
}
