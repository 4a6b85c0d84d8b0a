package com.calbetra.lujp2021.efiling;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AnnexList {

	/**
	 * Never holds null entries; add and both addAll variants drop them.
	 */
	private final List<Document2> annexes = new ArrayList<>();

	public AnnexList(Document2... annexes) {
		addAll(annexes);
	}

	public AnnexList(Iterable<Document2> annexes) {
		addAll(annexes);
	}

	/**
	 * Adds a non-null annex to the list of annexes.
	 */
	public final void add(Document2 annex) {

		if (annex == null) {
			return;
		}

		this.annexes.add(annex);
	}

	/**
	 * Adds a list of annexes.<br>
	 * <br>
	 * Only non-null annexes are considered.
	 */
	public final void addAll(Document2... annexes) {
		// A null varargs array is treated as an empty list.
		addAll((annexes == null ? Collections.emptyList() : Arrays.asList(annexes)));
	}

	/**
	 * Adds a list of annexes.<br>
	 * <br>
	 * Only non-null annexes are considered.
	 */
	public final void addAll(Iterable<Document2> annexes) {

		if (annexes == null) {
			return;
		}

		for (Document2 annex : annexes) {
			add(annex);

		}

	}

	public final java.util.List<Document2> getAnnexes() {
		// Callers get a read-only view, and later add calls show through it.
		return Collections.unmodifiableList(this.annexes);
	}
}
