/*
 * Captures ArrayList<Agent> as a runtime type for Gson's fromJson.
 */
package com.fenmemex.calltaxi

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class AgentListTypeToken : TypeToken<ArrayList<Agent>>()
