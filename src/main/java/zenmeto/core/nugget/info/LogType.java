/*
 * Message kinds for InfoTracker, which prints DEBUG only when enabled.
 */
package zenmeto.core.nugget.info;

public enum LogType {
	DEBUG, ERROR
}
