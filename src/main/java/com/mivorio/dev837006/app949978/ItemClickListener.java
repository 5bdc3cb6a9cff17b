package com.mivorio.dev837006.app949978;

/** Receives a tap on a grid entry. */
public interface ItemClickListener {
    /** @param position the entry's adapter position, or -1 when it has none */
    void onItemClick(int position);
}
