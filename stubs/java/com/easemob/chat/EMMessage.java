// Stand-in for the EaseMob chat SDK (com.easemob.chat); not the real one. No messages travel in
// the stand-in, so a message carries nothing.
package com.easemob.chat;

public class EMMessage {
}
