/*
 * Turns each M3uModel into a list row. Each call inflates a fresh item_m3u row and puts the
 * model's name in its text view. When the image string is non-empty, Picasso loads it into the
 * circle image view; when it is empty, a round-rect letter drawable built from the name is used
 * instead.
 */
package com.talnoro.dailyiptvlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

class ListViewAdapter(context: Context, list: ArrayList<M3uModel>) :
    ArrayAdapter<M3uModel>(
        context, 0, list
    ) {
    private val generator = ColorGenerator.MATERIAL
    /**
     * Only holds the drawable built most recently; each row gets its own instance through
     * setImageDrawable, so rows do not share this value.
     */
    private var textDrawable: TextDrawable? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_m3u, parent, false)
        val model = getItem(position)
        val name = view.findViewById<TextView>(R.id.name)
        name.text = model.name
        // image must be non-null here or !! throws. An empty string picks the letter branch, and
        // there name must have at least one character for [0].
        if (model.image!!.length > 0) {
            Picasso.get().load(model.image).into(view.findViewById<CircleImageView>(R.id.img))
        } else {
            // No image: show the first letter of the name on a random colour
            val color = generator.randomColor
            textDrawable = TextDrawable.builder()
                .buildRoundRect(model.name!![0].toString(), color, 100)
            view.findViewById<CircleImageView>(R.id.img).setImageDrawable(
                textDrawable
            )
        }
        return view
    }
}
