/*
 * Material chip that also carries an optional category string, null until assigned.
 */
package at.orf.news.kotlin

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.chip.Chip

class FilterChip(context : Context, attrs : AttributeSet) : Chip(context, attrs) {
	var category : String? = null
}
