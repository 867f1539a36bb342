package com.fenlatro.ymcourier.bean;

import java.io.Serializable;

/**
 * A page of the courier's messages. Nothing reads its members.
 */
public class Message implements Serializable {
}
