// Stand-in for the RongCloud IM SDK's MessageContent (the body of a message).
package io.rong.imlib.model;

public abstract class MessageContent {
}
