/*
 * Requires token and memberId, with page 1 and limit 20 by default; as a plain class, instances
 * compare by identity, not value.
 */
package com.valbezo.ttkf.bean.request

class SysMessageParams( var token: String,var memberId: String, var page: Int = 1 , var limit: Int = 20)
