/*
 * Wraps one possibly null property value in a data class, so wrappers compare by value.
 */
package pch.apps.pchslots.persistence.dao.content_path_data.model

data class PropertyWrapper(val value: Any?)
