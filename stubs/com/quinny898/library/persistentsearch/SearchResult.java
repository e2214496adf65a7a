package com.quinny898.library.persistentsearch;

/**
 * STAND-IN for the persistent search box library's suggestion, which no registry here serves. The
 * stand-in box shows no suggestions, so none is ever made; the type is kept for the listener.
 */
public class SearchResult {
}
