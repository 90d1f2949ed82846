// Stand-in for the Baidu navigation SDK; not the real one. Never sent by the stand-in.
package com.baidu.navisdk.model.datastruct;

public class SensorData {
}
