package com.zaldetec.addtime.entity;

// Answer of an ApiService call that no screen makes yet: only the common code and msg.
public class AbStatusVestentity extends Codeentity {
}
