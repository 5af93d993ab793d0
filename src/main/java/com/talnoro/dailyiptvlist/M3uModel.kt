/*
 * Holds one playlist entry; the no-argument constructor and var properties let Firebase's getValue
 * fill it from a database child.
 */
package com.talnoro.dailyiptvlist

class M3uModel {
    var name: String? = null
    var image: String? = null
    var murl: String? = null
    var mimeType: String = ".m3u"

    constructor()
    constructor(name: String, image: String, murl: String, mimeType: String) {
        this.name = name
        this.image = image
        this.murl = murl
        this.mimeType = mimeType
    }
}
