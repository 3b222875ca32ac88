package com.dranonex.json.fastjson;

import com.dranonex.data.DataConvertor;
import com.dranonex.data.fastjson.FastjsonDataConvertor;
import com.dranonex.json.JSONFactory;

public class FastjsonFactory implements JSONFactory {

    @Override
    public DataConvertor create() {
        return new FastjsonDataConvertor();
    }

}
