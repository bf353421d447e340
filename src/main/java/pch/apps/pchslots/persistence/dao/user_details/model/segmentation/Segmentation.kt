/*
 * Gson model of a user's segments: the Segments array maps to the list, each entry's Code to one
 * segment.
 */
package pch.apps.pchslots.persistence.dao.user_details.model.segmentation

import com.google.gson.annotations.SerializedName

/** segmentation/details answer: the segments the user belongs to. */
data class Segmentation(
    @SerializedName("Segments")
    val segments: List<Segment?>?
) {
    /**
     * One entry of the Segments list; its Code is read as the segment's code.
     */
    data class Segment(
        @SerializedName("Code")
        val code: String
    )
}
