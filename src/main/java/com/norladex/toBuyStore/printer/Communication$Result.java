package com.norladex.toBuyStore.printer;

/**
 * Outcome of a printer port exchange. Success is the only non-error value.
 */
public enum Communication$Result {
	Success,
	ErrorUnknown,
	ErrorOpenPort,
	ErrorBeginCheckedBlock,
	ErrorEndCheckedBlock,
	ErrorWritePort,
	ErrorReadPort
}
