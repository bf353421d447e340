/*
 * Builds the reels once the Picasso sprite-sheet image arrives. It stores the sheet and frame
 * definitions on the ReelContainerView, then for each reel definition adds a gradient background
 * layout and a Reel on top of it at the same margins. Each Reel reports its first global layout
 * through a PublishSubject. When every reel in reelList has reported, blur bitmaps are prepared
 * off the main thread, starting from the first reel's point. Lifecycle callbacks reach the reels
 * through the view's LifeCycleViewComposite, and the view's subscriptions hold the Rx work.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import pch.apps.libraries.ui.base.LifeCycleViewComposite
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FrameDefinition
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.ReelDefinition

import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

public class ReelBitmapTarget : Target {
    private val view : ReelContainerView
    private val reelDefinitions : List<ReelDefinition>?
    private val cellSize : Point
    private val frames : HashMap<String, FrameDefinition>
    private val reelSize: Point

    constructor(view: ReelContainerView, reelDefinitions: List<ReelDefinition>?, cellSize: Point, frames: HashMap<String, FrameDefinition>, reelSize: Point) {
        this.view = view
        this.reelDefinitions = reelDefinitions
        this.cellSize = cellSize
        this.frames = frames
        this.reelSize = reelSize
    }

    override fun onPrepareLoad(placeHolder: Drawable?) {

    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {

    }

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        // With a null reelDefinitions nothing is built and only the tag is cleared.
        if (reelDefinitions != null) {
            val cellWidth = view.computeCellSize(cellSize.x, reelDefinitions.size)
            // Example: cellSize.y of 1000 gives a cellHeight of 589, and each Reel row then gets
            // 589 / 3 = 196.
            val cellHeight = (cellSize.y * 0.589).toInt()

            view.sheetBitmap = bitmap
            view.frameDefinitions = frames
            // Each load gets a fresh counter, subject and composite. The subscription is made
            // before any reel is added, because a PublishSubject does not replay emissions made
            // before someone subscribes.
            view.mReelLayoutCounter = 0
            view.layoutSubject = PublishSubject.create<String>()
            view.subscriptions = CompositeSubscription()

            view.subscriptions?.add(view.layoutSubject!!.subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribe({
                val count = (++view.mReelLayoutCounter)
                // The layout that brings the count to reelList.size completes the subject, so no
                // further counts arrive, and starts the blur work from reelList[0]'s point.
                if (count == view.reelList.size) {
                    if (view.reelList.size > 0) {
                        view.layoutSubject!!.onCompleted()
                        val reel = view.reelList[0]
                        val reelCenter = view.reelCenterPoint(reel)
                        // The blur work runs on the computation scheduler; success and failure go
                        // to the two action classes, each given the view.
                        view.subscriptions?.add(Observable.fromCallable(BlurBitmapsObservable(view, reelCenter))
                                .subscribeOn(Schedulers.computation())
                                .observeOn(Schedulers.newThread())
                                .subscribe(OnNextReelFinishedLayoutAction(view), OnNextReelFinishedLayoutErrorAction(view)))
                    }
                }
            }, {error -> view.logLayoutError()}))

            for (i in 0 until reelDefinitions.size) {
                val layout = view.createReelLayout(cellWidth, cellHeight)
                view.addView(layout)
                view.positionLayout(layout, reelSize.x, reelSize.y, i)

                val symbols = reelDefinitions.get(i).symbols

                // symbols!! requires every reel definition to carry its symbol list.
                val reel = Reel(view.context, view, symbols!!, cellWidth, (cellHeight / 3))
                reel.layoutParams = RelativeLayout.LayoutParams(cellWidth, cellHeight)
                view.addView(reel)
                // The composite is created lazily, so the first reel added creates it.
                if (view.lifeCycleComposite == null) {
                    view.lifeCycleComposite = LifeCycleViewComposite()
                }
                view.lifeCycleComposite?.add(reel)
                view.positionReel(reel, reelSize.x, reelSize.y, i)
                reel.tag = "Reel-${i}"
                // The listener removes itself on its first call, so each reel emits its tag once.
                reel.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        reel.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        view.layoutSubject?.onNext(reel.tag.toString())
                    }
                })

                view.reelList.add(reel)
            }
        }

        // The tag is cleared whether or not reels were built.
        view.tag = null
    }
}
