// Stand-in for JMessage's message content (no registry serves it): what a message carries.
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
