/*
 * Hands out list items one at a time by a cursor, reshuffling the list in place whenever the
 * cursor passes its end, so each pass yields every item once.
 */
package com.talvovex.slark.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShuffleBag<T> {

	private int cursor;

	private ArrayList<T> items;

	public ShuffleBag(ArrayList<T> itemList) {
		if (itemList == null) {
			items = new ArrayList<T>();
		} else {
			// Keeps the caller's list itself, so Add and Shuffle change it.
			items = itemList;
		}
		cursor = 0;
	}

	public void Add(T item) {
		items.add(item);
	}

	public T Get(int i) {
		if (i >= items.size() || i < 0) return null;
		return items.get(i);
	}

	/**
	 * get one item from bag
	 * 
	 * @return the next item, or null if the bag is empty
	 */
	public T Receive() {
		if (cursor >= items.size() || cursor < 0) return null;
		T result = items.get(cursor++);
		if (cursor >= items.size()) {
			cursor = 0;
			Shuffle();
		}
		return result;
	}
	
	public ArrayList<T> ReceiveAmount(int amount) {
		if(amount >= items.size())
			amount = items.size();
		// Samples from a shuffled copy, leaving the bag order and cursor untouched.
		ArrayList<T> clone = new ArrayList<>(items);
		Collections.shuffle(clone);
		List<T> slice = clone.subList(0, amount);
		return new ArrayList<>(slice);
	}

	public ShuffleBag<T> Shuffle() {
		cursor = 0;
		Collections.shuffle(items);
		return this;
	}
}
