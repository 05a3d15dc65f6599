/*
 * Fetches one of three JSON catalogues with Retrofit, Gson and RxJava, and turns each parsed
 * response into its folder list plus one flat item list. Each getDataApi method builds a client
 * for the given base and calls one endpoint through the shared request helper. The caller then
 * passes the response to the matching createData method, which hands the folders and the flattened
 * items to its callback. flatten writes folder name, folder index, child index and resolved URL
 * into the very item objects the folder lists hold, so both lists share them.
 */
package g3.photoeditor.photomaker.sky.module.retrofit.remote

import g3.photoeditor.photomaker.sky.module.entities.MGSElementResponseModel
import g3.photoeditor.photomaker.sky.module.entities.MGSFolderElementModel
import g3.photoeditor.photomaker.sky.module.entities.MGSFolderOverlayModel
import g3.photoeditor.photomaker.sky.module.entities.MGSFolderSkyModel
import g3.photoeditor.photomaker.sky.module.entities.MGSItemElementModel
import g3.photoeditor.photomaker.sky.module.entities.MGSItemModel
import g3.photoeditor.photomaker.sky.module.entities.MGSItemOverlayModel
import g3.photoeditor.photomaker.sky.module.entities.MGSItemSkyModel
import g3.photoeditor.photomaker.sky.module.entities.MGSOverlayResponseModel
import g3.photoeditor.photomaker.sky.module.entities.MGSSkyResponseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import lib.mylibutils.RemoteUrl
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

/** Reads the sky, overlay and element catalogues (a path relative to a base, query included) and flattens them. */
class MGSDataFactory {
    private interface Api {
        @GET
        fun sky(@Url path: String): Observable<MGSSkyResponseModel>

        @GET
        fun overlay(@Url path: String): Observable<MGSOverlayResponseModel>

        @GET
        fun element(@Url path: String): Observable<MGSElementResponseModel>
    }

    /**
     * The same helper drives all three getDataApi methods; they differ only in which endpoint they
     * call.
     */
    fun getDataApiSkyResponse(
        disposable: CompositeDisposable, baseUrl: String, path: String,
        onSuccess: (MGSSkyResponseModel) -> Unit, onError: () -> Unit
    ) = request(disposable, baseUrl, onSuccess, onError) { it.sky(path) }

    fun getDataApiOverlayResponse(
        disposable: CompositeDisposable, baseUrl: String, path: String,
        onSuccess: (MGSOverlayResponseModel) -> Unit, onError: () -> Unit
    ) = request(disposable, baseUrl, onSuccess, onError) { it.overlay(path) }

    fun getDataApiElementResponse(
        disposable: CompositeDisposable, baseUrl: String, path: String,
        onSuccess: (MGSElementResponseModel) -> Unit, onError: () -> Unit
    ) = request(disposable, baseUrl, onSuccess, onError) { it.element(path) }

    /**
     * A new Retrofit client is built on every call. Nothing is cached between requests.
     */
    private fun <T : Any> request(
        disposable: CompositeDisposable, baseUrl: String,
        onSuccess: (T) -> Unit, onError: () -> Unit, call: (Api) -> Observable<T>
    ) {
        // Retrofit rejects a base URL it can't parse or one whose path doesn't end in '/', and the
        // builder then throws.
        val api = try {
            Retrofit.Builder().baseUrl(RemoteUrl.resolve(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Api::class.java)
        } catch (e: Exception) {
            // If building fails, the caller gets onError and nothing is subscribed.
            onError()
            return
        }
        // The request runs on the IO scheduler and both callbacks run on the main thread. Because
        // the subscription joins the caller's CompositeDisposable, clearing it drops a pending
        // result. Network and parse failures both reach the argument-less onError.
        disposable.add(
            call(api).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onError() })
        )
    }

    /** Flat item list in folder order; each item learns its folder's name and place, and its image URL is resolved. */
    fun createData(
        response: MGSSkyResponseModel,
        callback: (ArrayList<MGSFolderSkyModel>, ArrayList<MGSItemSkyModel>) -> Unit
    ) = callback(response.getFolders(), flatten(response.getFolders().map { it.getName_folder() to it.getItems() }))

    /**
     * Overlay items also get posChild, their index within their own folder.
     */
    fun createDataOverlay(
        response: MGSOverlayResponseModel,
        callback: (ArrayList<MGSFolderOverlayModel>, ArrayList<MGSItemOverlayModel>) -> Unit
    ) = callback(response.getFolders(), flatten(response.getFolders().map { it.getName_folder() to it.getItems() }) { item, child ->
        item.setPosChild(child)
    })

    /**
     * Element items also get positionChild, their index within their own folder.
     */
    fun createDataElement(
        response: MGSElementResponseModel,
        callback: (ArrayList<MGSFolderElementModel>, ArrayList<MGSItemElementModel>) -> Unit
    ) = callback(response.getFolders(), flatten(response.getFolders().map { it.getName_folder() to it.getItems() }) { item, child ->
        item.setPositionChild(child)
    })

    /** The items of each (folder name, items) in order, as createData describes; [child] also gets each item's place in its folder. */
    private fun <I : MGSItemModel> flatten(folders: List<Pair<String, List<I>>>, child: (I, Int) -> Unit = { _, _ -> }): ArrayList<I> {
        // For example, folder A with two items and folder B with one give [A0, A1, B0], with
        // folder indexes 0, 0, 1 and child indexes 0, 1, 0.
        val items = ArrayList<I>()
        folders.forEachIndexed { index, (name, folderItems) ->
            folderItems.forEachIndexed { position, it ->
                it.setNameFolder(name)
                // This folder index is what the item adapters report on scroll and pass on a pick.
                it.setPositionParent(index)
                child(it, position)
                // The URL is rewritten in place on the same object, so the folder lists see the
                // resolved URL too.
                it.setPriviewUrl(RemoteUrl.resolve(it.getPriviewUrl()))
                items.add(it)
            }
        }
        return items
    }
}
