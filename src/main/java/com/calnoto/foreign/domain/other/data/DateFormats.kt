@file:JvmName("DateFormats")

package com.calnoto.foreign.domain.other.data

import java.util.Date

/**
 * The date part of date in the user's locale; style is a java.text.DateFormat style
 * (0 FULL .. 3 SHORT). A null date gives "".
 */
fun getCustomDate(date: Date?, style: Int): String = DateUtils.formatDateStyled(date, style)

/**
 * The time part of date in the user's locale, styled as in getCustomDate.
 */
fun getCustomTime(date: Date?, style: Int): String = DateUtils.formatTimeStyled(date, style)
