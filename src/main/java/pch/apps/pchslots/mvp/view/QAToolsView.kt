/*
 * Marker view for QA tools; it adds nothing to the base View.
 */
package pch.apps.pchslots.mvp.view

interface QAToolsView : View
