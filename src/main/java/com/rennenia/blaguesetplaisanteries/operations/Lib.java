package com.rennenia.blaguesetplaisanteries.operations;

/**
 * MainActivity only declares a field of this type and never uses it, so it holds nothing.
 */
public class Lib {
}
