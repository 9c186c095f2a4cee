// Stand-in for the Airship SDK's automation module (not served by the registry): an in-app message.
package com.urbanairship.iam

import com.urbanairship.iam.content.InAppMessageDisplayContent

class InAppMessage(val name: String, val displayContent: InAppMessageDisplayContent)
