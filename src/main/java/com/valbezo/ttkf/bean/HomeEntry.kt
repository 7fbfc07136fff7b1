/*
 * Holds an entry's icon id, text and position, plus groups of constants that each count from 0.
 */
package com.valbezo.ttkf.bean

data class HomeEntry(

    var  icon:Int,
    var  dec:String,
    var  position:Int
) {
    companion object{
        val ER_SHOU=0

        val ZU_FANG=1

        val DAI_LI_LOU_PAN=2

        val XIN_FANG=3

        val SHANG_YE_FANG_CHAN=4
        val JING_ZHUANG_ZHI_BAO=5

        /**
         * This second group restarts at 0, so its values match those of the group above.
         */
        val  WO_YAO_MAI_FANG=0
        val  WO_YAO_CHU_ZU=1
        val  XIAO_QU_JIE_SHAO=2
        val  FANG_CHAN_GU_JIA=3
        val  DI_TU_ZHAO_FANG=4
        val  FANG_DAI_JI_SUAN=5

        val ZHAO_JING_JI_REN=6

        /**
         * This third group also restarts at 0.
         */
        val GUAN_YU_WO_MEN=0

        val   KE_FU_DIAN_HUA=1
        val   YI_JIAN_FAN_KUI=2
        val   QING_LI_HUAN_CUN=3
        val   BAN_BEN_GENG_XIN=4
        val   LIU_LAN_JI_LU=5
        val   FEN_XIANG_WO_MEN=6

    }
}
