package com.fenlatro.ymcourier.bean;

import java.io.Serializable;

/**
 * The courier's unread messages. Nothing reads its members.
 */
public class UnReadMessage implements Serializable {
}
