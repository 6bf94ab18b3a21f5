// Stand-in for the Easemob chat SDK, which no registry serves: chat kept inside this process
// (no server). The base type of a message's body.
package com.easemob.chat;

public abstract class MessageBody {
}
