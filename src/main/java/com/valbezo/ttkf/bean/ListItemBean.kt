/*
 * Holds a row's title, text and position; the four optional fields default to false or blank.
 */
package com.valbezo.ttkf.bean

data class ListItemBean(

    var  title:String,
    var  dec:String,
    var  position:Int,
    var  isImage:Boolean?=false,
    var  path:String?="",
    var  isEditor:Boolean?=false,
    var  requestKey:String?=""
) {
    companion object{
        val QING_LI_HUAN_CUN=0
        val BAN_BEN_GENG_XIN=1
    }
}
